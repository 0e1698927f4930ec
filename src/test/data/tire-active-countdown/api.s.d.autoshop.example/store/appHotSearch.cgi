{"code":0,"message":"","data":["205/55R16"]}
