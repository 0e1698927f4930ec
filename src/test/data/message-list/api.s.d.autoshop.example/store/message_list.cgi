{"code":0,"pageNumber":1,"pageSize":10,"totalPage":1,"total":2,"data":[
 {"title":"Balance changed","createDate":"2026年12月01日","id":42,"storeType":"moneyChange","receiverRead":false},
 {"title":"Coupon expires soon","createDate":"2026年12月02日","id":43,"storeType":"couponExpiry","receiverRead":false}]}
