{"code":0,"data":{"paymentMethod":"offlineDirectPlugin","paySuccess":false,"sn":"SO20261215001"}}
