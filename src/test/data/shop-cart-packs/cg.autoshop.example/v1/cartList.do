{"code":0,"data":{"vipLevel":"","itemList":[
 {"id":903,"productId":505,"title":"火花塞","price":30.0,"vipPrice":25.0,"quantity":7,"packageNum":3,"sinceNum":1,"stock":10,"unit":"支"}]}}
