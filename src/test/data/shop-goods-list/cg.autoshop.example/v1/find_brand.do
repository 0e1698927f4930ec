{"code":0,"data":[{"brandId":31,"brandName":"美孚","productCategoryId":"2"}]}
