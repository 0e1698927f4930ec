{"code":0,"data":[{"name":"轮胎","id":1},{"name":"机油","id":2}]}
