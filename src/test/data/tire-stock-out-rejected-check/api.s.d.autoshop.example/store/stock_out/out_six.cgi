{"code":0,"storeStockOutSn":"SO-0009"}
