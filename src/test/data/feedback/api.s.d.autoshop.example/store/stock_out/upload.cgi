{"code":0,"message":"","path":"https://img.autoshop.example/up/1.jpg"}
