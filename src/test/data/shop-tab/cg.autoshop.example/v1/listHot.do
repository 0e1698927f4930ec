{"code":0,"data":[{"id":501,"productName":"机油 5W-30","price":100.0,"vipPrice":90.0,"marketPrice":120.0,"sales":320,"unit":"桶","vipLevel":"VIP1","thumbnail":"https://static.autoshop.example/p/501.jpg"},
 {"id":502,"productName":"雨刮器","price":50.0,"vipPrice":45.0,"marketPrice":60.0,"sales":150,"unit":"副","vipLevel":"VIP1","thumbnail":"https://static.autoshop.example/p/502.jpg"}]}
