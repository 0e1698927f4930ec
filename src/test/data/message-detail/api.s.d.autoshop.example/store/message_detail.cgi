{"code":0,"title":"Balance changed","content":"<b>Rebate</b> of 20 paid"}
