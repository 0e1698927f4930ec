{"code":0,"total":1,"pageSize":20,"pageNumber":1,"data":[{"id":5,"fullname":"Tyre 205/55R16 91V","sn":"TS-205","price":300.0}]}
