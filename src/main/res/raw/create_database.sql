create table BookMark (OrderNO text, Name text, Url text, ShareTitle text, ShareDateTime text);
create table FavourWebList (OrderNO text, Name text, Url text, VisitTimes integer, Status integer, Remark text);
create table NavInstallWebList (OrderNO text, Description text, GroupName text, GroupID integer, OrderMenu integer, Url text);
insert into NavInstallWebList values ('1', '世界日报', '新闻', 1, 1, 'https://www.worldjournal.com/');
insert into NavInstallWebList values ('2', '星岛日报', '新闻', 1, 2, 'https://www.singtaousa.com/');
insert into NavInstallWebList values ('3', '侨报网', '新闻', 1, 3, 'https://www.uschinapress.com/');
insert into NavInstallWebList values ('4', '美国之音中文网', '新闻', 1, 4, 'https://www.voachinese.com/');
insert into NavInstallWebList values ('5', '文学城', '社区', 2, 1, 'https://www.wenxuecity.com/');
insert into NavInstallWebList values ('6', '未名空间', '社区', 2, 2, 'https://www.mitbbs.com/');
