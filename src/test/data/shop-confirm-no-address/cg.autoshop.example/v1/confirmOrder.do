{"code":0,"data":{"totalCost":250.0,"vipTotalCost":225.0,"totalNum":3,"vipLevel":"VIP1","promotionList":["满200减10"],
 "productsMapList":[
  {"name":"机油 5W-30","productId":501,"cartItemId":901,"price":100.0,"vipPrice":90.0,"num":2,"stock":10,"unit":"桶","vipLevel":"VIP1"},
  {"name":"雨刮器","productId":502,"cartItemId":902,"price":50.0,"vipPrice":45.0,"num":1,"stock":5,"unit":"副","vipLevel":"VIP1"}],
 "shippingList":[{"id":7,"totalFreight":12.0,"shippingName":"顺丰快递"},{"id":8,"totalFreight":0.0,"shippingName":"门店自提"}]}}
