{"code":0,"data":{"pageSize":10,"totalPages":1,"pageNumber":1,"total":3,"orderInfo":[
 {"sn":"SO20261215001","amount":237.0,"quantity":3,"totalPrice":237.0,"freight":12.0,"createDate":1765800000000,"orderStatus":"unconfirmed","paymentStatus":"unpaid","shippingStatus":"unshipped",
  "itemsList":[{"fullname":"机油 5W-30","price":90.0,"quantity":2,"unit":"桶","id":501},{"fullname":"雨刮器","price":45.0,"quantity":1,"unit":"副","id":502}]},
 {"sn":"SO20261201002","amount":90.0,"quantity":1,"totalPrice":90.0,"freight":0.0,"createDate":1764600000000,"orderStatus":"confirmed","paymentStatus":"paid","shippingStatus":"shipped",
  "itemsList":[{"fullname":"机油 5W-30","price":90.0,"quantity":1,"unit":"桶","id":501}]},
 {"sn":"SO20261101003","amount":45.0,"quantity":1,"totalPrice":45.0,"freight":0.0,"createDate":1762000000000,"orderStatus":"completed","paymentStatus":"paid","shippingStatus":"shipped",
  "itemsList":[{"fullname":"雨刮器","price":45.0,"quantity":1,"unit":"副","id":502}]}]}}
