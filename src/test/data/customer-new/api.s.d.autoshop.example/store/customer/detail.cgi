{"code":0,"message":"","data":null}
