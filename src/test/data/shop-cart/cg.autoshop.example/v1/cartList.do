{"code":0,"data":{"vipLevel":"VIP1","itemList":[
 {"id":901,"productId":501,"title":"机油 5W-30","price":100.0,"vipPrice":90.0,"quantity":2,"packageNum":1,"sinceNum":1,"stock":10,"unit":"桶","vipLevel":"VIP1"},
 {"id":902,"productId":502,"title":"雨刮器","price":50.0,"vipPrice":45.0,"quantity":1,"packageNum":1,"sinceNum":1,"stock":5,"unit":"副","vipLevel":"VIP1"}]}}
