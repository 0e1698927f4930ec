{"code":1,"message":"门店不存在","id":8801,"storeName":"Ringwood Tyres"}
