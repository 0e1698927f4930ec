{"code":0,"data":{"vipLevel":"VIP1","itemList":[
 {"id":904,"productId":502,"title":"雨刮器","price":50.0,"vipPrice":45.0,"quantity":2,"packageNum":1,"sinceNum":1,"unit":"副","vipLevel":"VIP1"}]}}
