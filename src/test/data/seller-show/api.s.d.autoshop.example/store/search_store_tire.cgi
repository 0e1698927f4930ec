{"code":0,"total":1,"pageNumber":1,"data":[{"id":9,"fullname":"Brand X Eco 205/55R16 91V","sn":"BX-ECO-2055516","price":420.0}]}
