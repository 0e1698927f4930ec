{"code":0,"message":"","pageNumber":1,"totalCount":2,"pageSize":20,"totalPage":1,"data":[
 {"orderType":"specialOffer","createDate":"1765792800000","totalAmount":300,"cancelType":"","sn":"SO1","totalNum":"4","fullCGPromotion":["满4条送气门嘴"],
  "specialOfferInfo":{"isShipped":false,"isPaid":false,"isPayFunctionClose":false,"isSpecialOfferTimeout":false,"paidDeposit":0,"cancelable":true,"usedRebate":50},
  "productList":[{"num":"4","price":75,"activeTag":"specialOffer","name":"Tire A 205/55R16","image":"","isNotSetPrice":false}]},
 {"orderType":"superSpecialOffer","createDate":"1765792800000","totalAmount":500,"sn":"US1","totalNum":"2",
  "specialOfferInfo":{"isShipped":false,"isPaid":false,"isPayFunctionClose":false,"isSpecialOfferTimeout":false,"paidDeposit":0,"cancelable":false,"usedRebate":0},
  "productList":[{"num":"2","price":250,"activeTag":"superSpecialOffer","name":"Tire U 225/45R17","image":""}]}]}
