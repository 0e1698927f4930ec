{"code":0,"message":"","pageNumber":1,"pageSize":10,"total":1,"totalPage":1,"estimate_point":"20","to_point":"5","timeType":"累计","data":[{"quantity":"1","name":"轮胎B","date":"2026-11-01","point":5}]}
