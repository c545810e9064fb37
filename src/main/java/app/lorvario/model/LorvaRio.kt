package app.lorvario.model

typealias LorvaRio = lorvario.LorvaRio
