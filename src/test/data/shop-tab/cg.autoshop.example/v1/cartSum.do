{"code":0,"data":{"num":5,"price":0,"effectivePoint":0,"promotionPrice":0}}
