{"code":0,"data":{"paymentMethod":"weixinpayPlugin","paySuccess":false,"sn":"SO20261215001",
 "weChatData":{"appId":"wx0000000000000001","partnerId":"1900000001","prepayId":"wx201512150001","nonceStr":"n0nce","timeStamp":1765800000,"sign":"5IGN"}}}
