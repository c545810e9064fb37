package homestatus

typealias HomeStatusState = home.HomeStatusState
