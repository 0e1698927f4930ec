{"code":0,"message":"ok"}
