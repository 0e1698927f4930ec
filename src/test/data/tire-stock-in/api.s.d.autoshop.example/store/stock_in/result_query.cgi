{"code":0,"barCodeStatus":0,"data":["A1234567890"]}
