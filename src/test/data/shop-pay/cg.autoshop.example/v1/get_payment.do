{"code":0,"data":{"amount":300.0,"freight":12.0,"fee":0,"pointAmount":50.0,"point":5000,"isUseCoupon":0,"phoneNumber":"13800138000",
 "couponList":[{"couponCodeId":3001,"name":"满减券20元","prefix":"","desc":"","couponDiscount":20.0}]}}
