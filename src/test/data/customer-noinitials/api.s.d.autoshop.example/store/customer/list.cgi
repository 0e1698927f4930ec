{"code":0,"message":"","pageSize":20,"pageNumber":1,"totalPages":1,"totalCount":2,"data":[
{"customerId":31,"name":"Anna","telephone":"13800006666","carNumber":"京A66666","initials":"a"},
{"customerId":32,"name":"","telephone":"13800007777","carNumber":"京A77777"}]}
