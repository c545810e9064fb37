package persona

typealias AiFriend = lorvario.LorvaRio
