#!/usr/bin/env python3
"""Writes the layouts and ids that the Java code names and src/main/res lacks.

For each R.layout name: a layout with just the views the code looks up or binds (R.id uses), of the type it
casts them to or declares them as, in the order the code first names them. Ids that no layout can be traced
to go to res/values/ids.xml. Existing files are left alone, so hand edits stay.
Run from the project root: python3 tools/res-gen.py [--fresh]
--fresh first drops the layouts and ids it wrote earlier; a layout edited by hand says "by hand" in a comment and stays.
"""
import os
import re
import sys
from collections import OrderedDict

SRC = "src/main/java"
RES = "src/main/res"

WIDGETS = {"TextView", "ImageView", "EditText", "Button", "ImageButton", "CheckBox", "RadioButton", "RadioGroup",
           "LinearLayout", "RelativeLayout", "FrameLayout", "ProgressBar", "SeekBar", "ScrollView",
           "HorizontalScrollView", "ListView", "GridView", "Switch", "RatingBar", "ToggleButton", "CheckedTextView",
           "TableLayout", "VideoView", "ViewFlipper", "Space", "Chronometer", "View", "ViewStub", "SurfaceView",
           "TextureView", "WebView", "CompoundButton"}
ALIASES = {"ViewGroup": "FrameLayout", "RefreshLayout": "com.scwang.smartrefresh.layout.SmartRefreshLayout",
           "CompoundButton": "CheckBox", "AbsListView": "ListView", "AdapterView": "ListView"}
HOLDER_TYPES = {"setText": "TextView", "setTextColor": "TextView", "setImageResource": "ImageView",
                "setImageDrawable": "ImageView", "setImageBitmap": "ImageView", "setChecked": "CheckBox"}
# more specific types win over these
GENERIC = {"View": 0, "FrameLayout": 1, "TextView": 1, "ImageView": 1}
CONTAINERS = ("RecyclerView", "ViewPager", "ViewPager2", "WebView", "SmartRefreshLayout", "FrameLayout", "ScrollView",
              "NestedScrollView", "Banner", "ListView", "GridView", "MagicIndicator", "CalendarView", "BigImageView")


def strip_comments(s):
    s = re.sub(r"/\*.*?\*/", " ", s, flags=re.S)
    return re.sub(r"(?m)//.*$", "", s)


def by_name(i):
    n = i.lower()
    for pre, t in (("tv", "TextView"), ("text", "TextView"), ("txt", "TextView"), ("iv", "ImageView"),
                   ("img", "ImageView"), ("image", "ImageView"), ("et", "EditText"), ("edit", "EditText"),
                   ("rv", "androidx.recyclerview.widget.RecyclerView"), ("recycler", "androidx.recyclerview.widget.RecyclerView"),
                   ("ll", "LinearLayout"), ("rl", "RelativeLayout"), ("fl", "FrameLayout"), ("btn", "TextView"),
                   ("cb", "CheckBox"), ("pb", "ProgressBar"), ("sb", "SeekBar")):
        if n.startswith(pre + "_") or n.startswith(pre) and len(n) > len(pre) and i[len(pre)].isupper():
            return t
    if "recycler" in n or n.endswith("_rv") or n.endswith("list") and "_" not in n:
        return "androidx.recyclerview.widget.RecyclerView"
    if "container" in n:
        return "FrameLayout"
    if "refresh" in n:
        return "com.scwang.smartrefresh.layout.SmartRefreshLayout"
    if n.endswith("_tv") or "title" in n or "name" in n or "text" in n or "desc" in n or "time" in n or "num" in n or "count" in n:
        return "TextView"
    if n.endswith("_iv") or "icon" in n or "img" in n or "cover" in n or "avatar" in n or "head" in n:
        return "ImageView"
    return "TextView"


class Java:
    def __init__(self, path):
        self.path = path
        self.text = strip_comments(open(path, encoding="utf-8", errors="ignore").read())
        m = re.search(r"^\s*package\s+([\w.]+)", self.text, re.M)
        self.pkg = m.group(1) if m else ""
        self.imports = {i.split(".")[-1]: i for i in re.findall(r"^\s*import\s+([\w.]+)\s*;", self.text, re.M)}
        self.name = os.path.basename(path)[:-5]
        plain = self.text
        for _ in range(4):
            plain = re.sub(r"<[^<>{};()]*>", "", plain)
        m = re.search(r"class\s+" + self.name + r"\b[^{]*?\bextends\s+([\w.]+)", plain)
        self.sup = m.group(1).split(".")[-1] if m else None
        self.plain = plain

    def fqn(self, t):
        t = t.split("<")[0].strip()
        if t in ALIASES:
            t = ALIASES[t]
        if "." in t and t[0].islower():
            return t
        if t in WIDGETS:
            return t
        head = t.split(".")[0]
        if head in self.imports:
            full = self.imports[head] + t[len(head):]
        elif os.path.exists(os.path.join(SRC, self.pkg.replace(".", "/"), head + ".java")):
            full = self.pkg + "." + t
        else:
            return None
        parts = full.split(".")
        # nested classes: pkg.Outer.Inner -> pkg.Outer$Inner
        for k in range(1, len(parts)):
            if parts[k][0].isupper():
                return ".".join(parts[:k + 1]) + "".join("$" + p for p in parts[k + 1:])
        return full

    def decl_type(self, var):
        m = re.search(r"\b([A-Z][\w.]*)(?:<[^;=()]*?>)?\s+" + re.escape(var) + r"\s*[;=,)]", self.plain)
        return m.group(1) if m else None


def main():
    files = [Java(os.path.join(d, f)) for d, _, fs in os.walk(SRC) for f in fs if f.endswith(".java")]
    layouts = OrderedDict()   # name -> OrderedDict(id -> set of types)
    item_layouts = set()
    loose_ids = OrderedDict()
    homes = {}                # class simple name -> its home layouts
    borrowed = {}             # class simple name -> ids it looks up in views its users hand it
    adapter_layouts = {}      # class simple name -> layouts handed to its constructor elsewhere
    methods = {}              # method name -> (file, parameter types)
    for j in files:
        for name, params in re.findall(r"(?:public|protected|private|static|void|\w>)\s+[\w<>\[\]]*\s*(\w+)\s*\(([^()]*)\)\s*(?:throws [\w., ]+)?\{", j.text):
            types = [x.strip().rsplit(" ", 1)[0].split()[-1] for x in params.split(",") if x.strip()]
            methods.setdefault(name, []).append((j, types))
    for j in files:
        for cls, lay in re.findall(r"new\s+(\w+)\s*\(\s*R\.layout\.(\w+)", j.text):
            adapter_layouts.setdefault(cls, []).append(lay)
    for j in files:
        t = j.text
        all_layouts = list(OrderedDict.fromkeys(re.findall(r"(?<!android\.)R\.layout\.(\w+)", t)))
        for lay in all_layouts:
            layouts.setdefault(lay, OrderedDict())
        home = []
        for pat in (r"return\s+R\.layout\.(\w+)", r"(?<![\w.])setContentView\(\s*R\.layout\.(\w+)",
                    r"super\(\s*R\.layout\.(\w+)", r"addItemType\([^;]*?R\.layout\.(\w+)",
                    r"super\(\s*\w+\s*,\s*R\.layout\.(\w+)"):
            home += re.findall(pat, t)
        items = re.findall(r"super\(\s*R\.layout\.(\w+)", t) + re.findall(r"addItemType\([^;]*?R\.layout\.(\w+)", t)
        items += re.findall(r"super\(\s*\w+\s*,\s*R\.layout\.(\w+)", t)
        if re.search(r"extends\s+Base\w*QuickAdapter|extends\s+SectionMultipleItemBaseAdapter", t):
            items += adapter_layouts.get(j.name, [])
        home += items
        item_layouts.update(items)
        for lay in home:
            layouts.setdefault(lay, OrderedDict())
        type_layout = dict(re.findall(r"addItemType\(\s*([\w.]+)\s*,\s*R\.layout\.(\w+)", t))
        home = list(OrderedDict.fromkeys(home))
        homes[j.name] = home
        assigned = []           # (position, variable, layout), nearest earlier one wins
        for a in re.finditer(r"(\w+)\s*=\s*[^;]*?\binflate\(\s*[^;]*?R\.layout\.(\w+)", t):
            assigned.append((a.start(), a.group(1), a.group(2)))
        for a in re.finditer(r"(\w+)\.setContentView\(\s*R\.layout\.(\w+)", t):
            assigned.append((a.start(), a.group(1), a.group(2)))
        for m in re.finditer(r"(?<!android\.)R\.id\.(\w+)", t):
            i = m.group(1)
            start = max(t.rfind(";", 0, m.start()), t.rfind("{", 0, m.start()), t.rfind("}", 0, m.start())) + 1
            end = t.find(";", m.end())
            stmt = t[start:end if end > 0 else len(t)]
            before = t[max(0, m.start() - 120):m.start()]
            types = []
            c = re.search(r"\(\s*([A-Z][\w.]*)\s*\)\s*(?:\(\s*)?[\w.()]*?(?:findViewById|getView)\(\s*$", before)
            if c:
                types.append(c.group(1))
            a = re.search(r"(\w+)\s*=\s*(?:\([\w.]+\)\s*)?[\w.()]*?(?:findViewById|getView)\(\s*$", before)
            if a:
                d = j.decl_type(a.group(1))
                if d:
                    types.append(d)
            h = re.search(r"\.?(\w+)\(\s*$", before)
            if h and h.group(1) in HOLDER_TYPES:
                types.append(HOLDER_TYPES[h.group(1)])
            call = re.search(r"\.?(\w+)\([^()]*$", before)
            if call and (call.group(1) in ("replace", "add") or "Fragment" in call.group(1)):
                types.append("FrameLayout")
            arg = enclosing_arg(t, m.start())
            for owner, params in methods.get(arg[0], []) if arg else []:
                f = owner.fqn(params[arg[1]]) if arg[1] < len(params) else None
                if f and f != "View" and not re.match(r"(java|android\.(os|content|net|graphics)|com\.chad)", f) \
                        and not re.search(r"(Holder|Bean|Adapter|Listener|Callback|Fragment|Activity|Context|String)$", f):
                    types.append(f)
                    break
            bind = re.match(r"\s*\)\s*(?:public|private|protected)?\s*([A-Z][\w.]*)\s+\w+\s*;", t[m.end():])
            if bind and re.search(r"@BindView\(\s*$", before):
                types.append(bind.group(1))
            target = None
            r = re.search(r"(\w+)\.findViewById\(\s*$", before)
            near = [a for a in assigned if r and a[1] == r.group(1) and a[0] < m.start()]
            if near:
                target = [max(near)[2]]
            if target is None and type_layout:
                # multi-type adapters: the ids under "case TYPE:" belong to the layout added for that type
                case = list(re.finditer(r"\bcase\s+([\w.]+)\s*:", t[:m.start()]))
                if case and case[-1].group(1) in type_layout and not re.search(
                        r"\n\s*(public|protected|private)\s[^;]*\{", t[case[-1].end():m.start()]):
                    target = [type_layout[case[-1].group(1)]]
            if target is None:
                in_stmt = re.findall(r"R\.layout\.(\w+)", stmt)
                if in_stmt:
                    target = in_stmt[:1]
            if target is None:
                target = home or all_layouts
            fq = [f for f in (j.fqn(x) for x in types if not x.startswith("R.")) if f]
            if not target:
                loose_ids.setdefault(i, set()).update(fq)
                borrowed.setdefault(j.name, OrderedDict()).setdefault(i, set()).update(fq)
            for lay in target:
                layouts[lay].setdefault(i, set()).update(fq)
    # a helper with no layout of its own finds its views in the screens that use it
    for name, ids in borrowed.items():
        for j in files:
            if j.name != name and re.search(r"\b" + name + r"\b", j.text):
                for lay in homes.get(j.name, [])[:1]:
                    for i, types in ids.items():
                        layouts[lay].setdefault(i, set()).update(types)
    os.makedirs(os.path.join(RES, "layout"), exist_ok=True)
    if "--fresh" in sys.argv:
        for f in os.listdir(os.path.join(RES, "layout")):
            if "by hand" not in open(os.path.join(RES, "layout", f)).read():
                os.remove(os.path.join(RES, "layout", f))
        if os.path.exists(os.path.join(RES, "values", "ids.xml")):
            os.remove(os.path.join(RES, "values", "ids.xml"))
    written = 0
    for lay, ids in layouts.items():
        path = os.path.join(RES, "layout", lay + ".xml")
        if os.path.exists(path):
            continue
        write_layout(path, lay, ids, lay in item_layouts or lay.startswith("item"))
        written += 1
    placed = set()
    for f in os.listdir(os.path.join(RES, "layout")):
        placed.update(re.findall(r'"@\+id/(\w+)"', open(os.path.join(RES, "layout", f)).read()))
    wanted = list(loose_ids) + [i for ids in layouts.values() for i in ids]
    rest = list(OrderedDict.fromkeys(i for i in wanted if i not in placed))
    ids_path = os.path.join(RES, "values", "ids.xml")
    have = set(re.findall(r'name="(\w+)"', open(ids_path).read())) if os.path.exists(ids_path) else set()
    rest = [i for i in rest if i not in have]
    if rest:
        old = open(ids_path).read().replace("</resources>", "") if os.path.exists(ids_path) else \
            '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
        with open(ids_path, "w") as f:
            f.write(old + "".join('    <item type="id" name="%s" />\n' % i for i in rest) + "</resources>\n")
    print("res-gen: %d layouts written, %d ids in ids.xml" % (written, len(rest)))


def enclosing_arg(t, pos):
    """(method name, argument index) of the call an id (or findViewById(id)) is passed to, or None."""
    depth, commas, i = 0, 0, pos - 1
    skipped_lookup = False
    while i > 0 and pos - i < 400:
        c = t[i]
        if c == ")":
            depth += 1
        elif c == "(":
            if depth == 0:
                name = re.search(r"(\w+)\s*$", t[:i])
                if not name:
                    return None
                if name.group(1) in ("findViewById", "getView") and not skipped_lookup:
                    skipped_lookup, commas = True, 0
                    pos = name.start()
                else:
                    return name.group(1), commas
            else:
                depth -= 1
        elif c == "," and depth == 0:
            commas += 1
        elif c in ";{}":
            return None
        i -= 1
    return None


def pick(i, types):
    if not types:
        return by_name(i)
    best = sorted(types, key=lambda x: (GENERIC.get(x, 2), len(x)))[-1]
    return best


def tag_of(t):
    return t if "$" not in t else "view"


def is_big(i, t):
    short = t.split(".")[-1].split("$")[-1]
    if short == "FrameLayout":
        return "container" in i.lower() or "content" in i.lower() or i.lower().startswith("fl")
    return short in CONTAINERS or short.endswith(("Pager", "RecyclerView", "WebView", "RefreshLayout", "ScrollView"))


def view_xml(i, t, item, indent, inner=""):
    short = t.split(".")[-1].split("$")[-1]
    big = is_big(i, t)
    if big and not item:
        size = 'android:layout_width="match_parent"\n%s    android:layout_height="0dp"\n%s    android:layout_weight="1"' % (indent, indent)
    elif big:
        size = 'android:layout_width="match_parent"\n%s    android:layout_height="160dp"' % indent
    elif short in ("ImageView", "ImageButton", "RoundedImageView", "CircleImageView") or "Image" in short:
        size = 'android:layout_width="wrap_content"\n%s    android:layout_height="wrap_content"\n%s    android:minWidth="24dp"\n%s    android:minHeight="24dp"' % (indent, indent, indent)
    else:
        size = 'android:layout_width="match_parent"\n%s    android:layout_height="wrap_content"' % indent
    tag = tag_of(t)
    cls = '\n%s    class="%s"' % (indent, t) if tag == "view" else ""
    head = '%s<%s%s\n%s    android:id="@+id/%s"\n%s    %s' % (indent, tag, cls, indent, i, indent, size)
    if inner:
        return head + ">\n" + inner + "%s</%s>\n" % (indent, tag)
    return head + " />\n"


def write_layout(path, name, ids, item):
    views = [(i, pick(i, ts)) for i, ts in ids.items()]
    refresh = next((v for v in views if v[1].endswith("SmartRefreshLayout")), None)
    content = None
    if refresh:
        content = next((v for v in views if v[1].split(".")[-1] in ("RecyclerView", "NestedScrollView", "ScrollView",
                                                                  "WebView", "ListView")), None)
    body = ""
    # on a screen the small views share one row at the top, so the lists and pages below get the height
    strip = [] if item else [(i, t) for i, t in views if not is_big(i, t) and (i, t) != refresh]
    if strip:
        body += ('    <LinearLayout\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content"\n'
                 '        android:orientation="horizontal">\n')
        for i, t in strip:
            body += view_xml(i, t, item, "        ").replace('android:layout_width="match_parent"', 'android:layout_width="wrap_content"')
        body += "    </LinearLayout>\n"
    for i, t in views:
        if content and (i, t) == content or (i, t) in strip:
            continue
        if refresh and (i, t) == refresh and content:
            inner_t = content[1]
            inner = view_xml(content[0], inner_t, item, "        ").replace(
                'android:layout_height="0dp"\n            android:layout_weight="1"', 'android:layout_height="match_parent"')
            body += view_xml(i, t, item, "    ", inner)
        else:
            body += view_xml(i, t, item, "    ")
    height = "wrap_content" if item else "match_parent"
    with open(path, "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n'
                '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
                '    android:layout_width="match_parent"\n'
                '    android:layout_height="%s"\n'
                '    android:orientation="vertical">\n%s</LinearLayout>\n' % (height, body))


if __name__ == "__main__":
    main()
