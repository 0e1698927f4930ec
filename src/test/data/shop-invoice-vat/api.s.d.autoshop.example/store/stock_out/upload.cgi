{"code":0,"path":"https://static.autoshop.example/invoice/licence-new.jpg"}
