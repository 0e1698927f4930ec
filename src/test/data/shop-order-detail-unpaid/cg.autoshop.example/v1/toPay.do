{"code":0,"data":{"paySuccess":true,"sn":"SO20261201002"}}
