{"code":0,"barCodeStatus":0,"storeScore":12,"storeStockOutSn":"SO-0009"}
