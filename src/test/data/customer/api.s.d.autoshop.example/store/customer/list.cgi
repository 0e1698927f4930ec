{"code":0,"message":"","pageSize":20,"pageNumber":1,"totalPages":1,"totalCount":3,"data":[
{"customerId":11,"storeCustomerId":101,"name":"张伟","telephone":"13800001111","carNumber":"京A12345","carSortFullName":"大众 朗逸","drivingRange":15000,"roadTime":"2019-05","initials":"z"},
{"customerId":12,"storeCustomerId":102,"name":"李娜","telephone":"13800002222","carNumber":"京B54321","carSortFullName":"","initials":"L"},
{"customerId":13,"storeCustomerId":103,"name":"赵强","telephone":"","carNumber":"京C11111","initials":"Z"}]}
