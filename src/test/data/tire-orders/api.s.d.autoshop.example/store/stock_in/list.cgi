{"code":0,"message":"","pageNumber":1,"totalCount":1,"pageSize":20,"totalPages":1,"data":[
 {"purchOrderSn":"SO8","createDate":"1765792800000","orderType":"common","status":"0","sn":"IN1",
  "productList":[{"image":"","name":"Tire C 185/60R15","num":6,"price":60}]}]}
