{"code":0,"data":{"isTireInsurance":true}}
