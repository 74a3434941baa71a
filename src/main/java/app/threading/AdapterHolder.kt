package app.threading

/** Owner of the disk I/O threads that NamedThreadFactory names arch_disk_io_N. */
class AdapterHolder
