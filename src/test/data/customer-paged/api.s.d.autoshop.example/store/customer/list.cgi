{"code":0,"message":"","pageSize":2,"pageNumber":1,"totalPages":2,"totalCount":4,"data":[
{"customerId":51,"name":"韩梅","telephone":"13800008888","carNumber":"京A51000","initials":"H"},
{"customerId":52,"name":"何平","telephone":"13800009999","carNumber":"京A52000","initials":"H"}]}
