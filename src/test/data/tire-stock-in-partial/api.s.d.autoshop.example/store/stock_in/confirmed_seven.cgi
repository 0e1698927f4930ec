{"code":0,"storeStockInSn":"SI-0001"}
