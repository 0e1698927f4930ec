{"code":0,"count":5}
