{"code":0,"data":{"id":77,"sn":"SO20261201002","createDate":1764600000000,"updateDate":0,"payTime":1764600600000,
 "consignee":"张三","phone":"13800138000","areaName":"浙江省杭州市西湖区文三路100号","tel":"4000000000",
 "amount":100.0,"freight":0.0,"totalPrice":100.0,"totalPaid":80.0,"amountPaid":80.0,"amountPayable":0.0,
 "couponDiscount":10.0,"couponName":"满减券","pointUsed":1000,"pointPaid":10.0,"quantity":1,
 "orderStatus":"confirmed","paymentStatus":"paid","shippingStatus":"shipped","shippingMethodName":"顺丰快递","invoiceTitle":"某某汽车服务有限公司","memo":"工作日送货",
 "items":[{"id":501,"fullname":"机油 5W-30","price":90.0,"quantity":1,"unit":"桶"}],
 "shippingInfos":[{"deliveryCorp":"顺丰速运","deliveryCorpCode":"shunfeng","trackingNo":"SF1234567890"}]}}
