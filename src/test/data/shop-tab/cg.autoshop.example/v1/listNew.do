{"code":0,"data":[{"id":503,"productName":"刹车片","price":200.0,"vipPrice":180.0,"marketPrice":240.0,"sales":12,"unit":"套","vipLevel":"VIP1","thumbnail":"https://static.autoshop.example/p/503.jpg"}]}
