{"code":0,"path":"https://img.autoshop.example/patch/photo.jpg"}
