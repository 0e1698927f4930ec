{"code":0,"count":3}
