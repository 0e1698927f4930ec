{"code":0,"data":{"orderSn":"SO20261215001"}}
