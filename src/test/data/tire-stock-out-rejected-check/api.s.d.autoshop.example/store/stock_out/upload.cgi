{"code":0,"path":"https://img.autoshop.example/car/1.jpg"}
