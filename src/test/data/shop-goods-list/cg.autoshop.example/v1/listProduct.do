{"code":0,"data":{"pageNumber":1,"pageSize":20,"total":2,"totalPages":1,"productIds":[501],
 "productsList":[{"id":501,"fullname":"机油 5W-30","price":100.0,"vipPrice":90.0,"sales":320,"stock":10,"unit":"桶","vipLevel":"VIP1","productCategoryName":"全合成机油"},
  {"id":504,"fullname":"机油 0W-20","price":120.0,"vipPrice":110.0,"sales":80,"stock":3,"unit":"桶","vipLevel":"VIP1","productCategoryName":"全合成机油"}]}}
