package ru.gardavex.settings.zztmp
fun f(a: androidx.fragment.app.FragmentActivity) = a.title
fun g(h: androidx.recyclerview.widget.ItemTouchHelper) = h.hashCode()
