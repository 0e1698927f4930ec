{"code":0,"barCodeStatus":0,"data":[]}
