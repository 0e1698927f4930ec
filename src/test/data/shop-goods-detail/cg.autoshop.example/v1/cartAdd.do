{"code":0,"data":{"cartItemId":901,"quantity":6,"currency":0}}
