{"code":0,"path":"https://static.autoshop.example/show/p1.jpg"}
