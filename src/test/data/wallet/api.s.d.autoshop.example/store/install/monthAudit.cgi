{"code":0,"message":"","total":2,"data":[{"sn":"M1","year":2026,"month":10,"installAmount":342.5,"status":0},{"sn":"M2","year":2026,"month":9,"installAmount":100,"status":2}]}
