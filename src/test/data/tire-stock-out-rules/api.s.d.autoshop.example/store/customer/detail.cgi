{"code":1,"message":"no such customer"}
