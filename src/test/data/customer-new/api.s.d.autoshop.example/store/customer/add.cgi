{"code":0,"message":"","data":{"customerId":21,"storeCustomerId":201,"name":"王芳","telephone":"13900003333","carNumber":"京A88888","initials":"W"}}
