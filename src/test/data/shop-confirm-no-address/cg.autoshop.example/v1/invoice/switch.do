{"code":0,"data":true}
